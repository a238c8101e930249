/*
 * Maps one row of the v2x_hostcstore table as a MyBatis-Plus entity built on BasePo. Lombok
 * generates its accessors, builder and constructors.
 */
package cn.com.ixvolio.v2xbase.entity.po;

import com.baomidou.mybatisplus.annotation.TableName;
import com.springboot.cloud.common.web.entity.po.BasePo;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("v2x_hostcstore")
public class Hostcstore extends BasePo {

	private String crt;
	
    private String privk;
	
    private String csr;
	
    private Integer type;
	
	private Integer certType;

	/**
	 * This is a primitive, so a new instance or builder leaves it false, while the Integer fields
	 * start as null.
	 */
	private boolean enabled;

	private Integer engine;

	private String pubKey;

	private String certId;
	
	/**
	 * encPrivk and encPubKey are separate columns kept alongside privk and pubKey.
	 */
	private String encPrivk;
	private String encPubKey;
	

}
