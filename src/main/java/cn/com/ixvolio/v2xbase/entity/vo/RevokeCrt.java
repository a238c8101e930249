/*
 * Serializable Lombok data holder pairing a crtId string with the Date it was revoked.
 */
package cn.com.ixvolio.v2xbase.entity.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class RevokeCrt implements Serializable {
    private String crtId;
    private Date revokeDate;
}
