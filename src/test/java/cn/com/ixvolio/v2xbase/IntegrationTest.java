/*
 * Base class for integration tests: it starts the whole application with the DB_NAME property set,
 * adds the TestBeans configuration and MockMvc, and gives subclasses a JdbcTemplate plus a helper
 * that empties tables.
 */
package cn.com.ixvolio.v2xbase;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Import;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The started program on the local MariaDB (database v2xbase_test) and Redis.
 */
@SpringBootTest(properties = "DB_NAME=v2xbase_test")
@AutoConfigureMockMvc
@Import(TestBeans.class)
public abstract class IntegrationTest {

    @Autowired
    protected JdbcTemplate jdbc;

    /**
     * Deletes every row of each named table, in argument order; names are joined straight into the
     * SQL, so each must be a literal table name.
     */
    protected void clear(String... tables) {
        for (String table : tables) {
            jdbc.update("DELETE FROM " + table);
        }
    }
}
