/*
 * Maps one row of the v2x_global_config table through MyBatis-Plus, carrying an initialisation
 * time, a unit string and the Integer j.
 */
package cn.com.ixvolio.v2xbase.entity.po;

import com.baomidou.mybatisplus.annotation.TableName;
import com.springboot.cloud.common.web.entity.po.BasePo;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.util.Date;

/**
 * Lombok's equals and hashCode compare only initTime, unit and j, because callSuper defaults to
 * false and so ignores the BasePo fields.
 */
@Data
@EqualsAndHashCode
@AllArgsConstructor
@NoArgsConstructor
@ToString
@TableName("v2x_global_config")
public class GlobalConfig  extends BasePo {
    /**
     * 初始化时间
     */
    private Date initTime;
    /**
     * 单位
     */
    private String unit;

    /**
     * 间隔
     */
    private Integer j;
}
