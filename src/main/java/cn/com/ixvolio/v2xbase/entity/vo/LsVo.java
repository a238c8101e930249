/*
 * Serializable Lombok data holder for one lsId1/lsId2 pair, as listed inside LinkedCrlVo.
 */
package cn.com.ixvolio.v2xbase.entity.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class LsVo implements Serializable {
    private String lsId1;
    private String lsId2;
}
