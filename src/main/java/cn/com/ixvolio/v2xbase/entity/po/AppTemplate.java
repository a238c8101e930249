/*
 * Maps a row of the v2x_application table through MyBatis-Plus, with name, psid and descr each
 * held in a String column. Lombok generates accessors, a builder and constructors.
 */
package cn.com.ixvolio.v2xbase.entity.po;

import com.baomidou.mybatisplus.annotation.TableName;
import com.springboot.cloud.common.web.entity.po.BasePo;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@TableName(value = "v2x_application")
@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class AppTemplate extends BasePo {

    /**
     * 应用模板名称
     */
    private String name;

    /**
     * psid
     */
    private String psid;

    /**
     * 描述
     */
    private String descr;
}
