// Stand-in for the "distributor" plugin of the host: maps a client's account id to its user id, the
// same id the datalayer stand-in (Lagen2Assets.getUserIdFromDistributor) gives for that account.
package standin;

import com.lagen2.common.GatewayType;
import com.lagen2.datalayer.api.Lagen2Assets;
import com.mario.entity.impl.BaseMessageHandler;
import com.nhb.common.data.PuElement;
import com.nhb.common.data.PuObject;
import com.nhb.common.data.PuObjectRO;

public class DistributorPlugin extends BaseMessageHandler {

	private String merchantId;

	@Override
	public void init(PuObjectRO initParams) {
		this.merchantId = initParams.getString("merchantId");
	}

	/** getUserClientId: {userId: account id} -> {status: 0, data: {userClientId}}; else status 1. */
	@Override
	public PuElement interop(PuElement requestParams) {
		PuObject request = (PuObject) requestParams;
		PuObject result = new PuObject();
		if ("getUserClientId".equals(request.getString("command")) && request.variableExists("userId")) {
			PuObject data = new PuObject();
			data.setString("userClientId", new Lagen2Assets(null, GatewayType.RABBITMQ)
					.getUserIdFromDistributor(request.getString("userId"), merchantId, null));
			result.setInteger("status", 0);
			result.set("data", data);
		} else {
			result.setInteger("status", 1);
		}
		return result;
	}
}
