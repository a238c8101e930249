/*
 * Five int counters with Lombok-generated accessors; each starts at 0.
 */
package cn.com.ixvolio.v2xbase.entity.po;

import lombok.Data;

@Data
public class StatisticNum {

    private int d;

    private int w;

    private int m;

    private int y;

    private int a;

}
