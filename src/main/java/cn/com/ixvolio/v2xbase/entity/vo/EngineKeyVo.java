/*
 * Describes an engine key by number, algorithm, public key, size and two encryption-key flags;
 * Lombok adds the accessors.
 */
package cn.com.ixvolio.v2xbase.entity.vo;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class EngineKeyVo {
	private int keyNum;
	private String alg;
	private String publicKey;
	private int keySize;
	private boolean hasEnckey;
	private boolean isEncKey;

	/**
	 * Takes isEncKey before hasEnckey, the reverse of field order, so callers passing arguments by
	 * position must follow this order.
	 */
	public EngineKeyVo(int keyNum, String alg, String publicKey, int keySize, boolean isEncKey, boolean hasEnckey) {
		this.keyNum = keyNum;
		this.alg = alg;
		this.publicKey = publicKey;
		this.keySize = keySize;
		this.isEncKey = isEncKey;
		this.hasEnckey = hasEnckey;
	}
}
