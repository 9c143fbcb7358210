// Stand-in for the "digitalSignaturePlugin" of the host: signs data with SHA256withRSA under a key
// pair it makes at start.
package standin;

import com.mario.entity.impl.BaseMessageHandler;
import com.nhb.common.data.PuElement;
import com.nhb.common.data.PuObject;
import com.nhb.common.data.PuObjectRO;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

public class SignaturePlugin extends BaseMessageHandler {

	private KeyPair keyPair;

	@Override
	public void init(PuObjectRO initParams) {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(2048);
			this.keyPair = generator.generateKeyPair();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** signData: {data: bytes} -> {signature: bytes}. */
	@Override
	public PuElement interop(PuElement requestParams) {
		PuObject request = (PuObject) requestParams;
		if (!"signData".equals(request.getString("command"))) {
			return null;
		}
		try {
			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initSign(keyPair.getPrivate());
			signature.update((byte[]) request.get("data"));
			PuObject result = new PuObject();
			result.set("signature", signature.sign());
			return result;
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
