/*
 * Plain Lombok data holder, not mapped to a table, carrying three crt/signature pairs, a
 * challengeCode and a type.
 */
package cn.com.ixvolio.v2xbase.entity.po;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class InitForm {

	private String crt1;

    private String crt2;

    private String crt3;

    private String signature1;

    private String signature2;

    private String signature3;

    private String challengeCode;
    
    /**
     * This is a primitive, so it reads 0 when unset.
     */
    private int type ; 

}
