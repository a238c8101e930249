/*
 * Carries five Timestamp values as one query argument; Lombok generates getters, setters, equals,
 * hashCode, toString and both constructors.
 */
package cn.com.ixvolio.v2xbase.entity.param;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.sql.Timestamp;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class TimeQueryParam {
    private Timestamp dayTime;
    private Timestamp weekTime;
    private Timestamp monthTime;
    private Timestamp yearTime;
    private Timestamp nowTime;
}
