/*
 * Serializable Lombok data holder grouping laId1 and laId2 with a list of LsVo pairs.
 */
package cn.com.ixvolio.v2xbase.entity.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class LinkedCrlVo implements Serializable {
    private String laId1;
    private String laId2;
    private List<LsVo> lsVoList;
}
