/*
 * Credits gold to a user account from a signed recharge request. The request must carry signature,
 * username, transactionId and a positive value, and the MD5 hash of account, value, transaction id
 * and the secretKey field, joined by "|", must equal the signature. The transaction is then
 * inserted through ChangeAssetTransactionModel, and gold and VIP experience are added through the
 * user manager only if that insert succeeds. A failed insert is reported as a duplicate
 * transaction, and a success returns the user's resulting gold.
 */
package com.galbedex.v2.lobby.global.processor.impl;

import com.galbedex.v2.lobby.global.LobbyHandler;
import com.galbedex.v2.lobby.global.bclub.bean.TransactionBean;
import com.galbedex.v2.lobby.global.bclub.models.ChangeAssetTransactionModel;
import com.galbedex.v2.lobby.global.processor.Result;
import com.galbedex.v2.lobby.global.utils.Md5Utils;
import com.galbedex.v2.lobby.models.AssetTransaction;
import com.galbedex.v2.lobby.utils.AssetType;
import com.galbedex.v2.lobby.utils.TransactionType;
import com.mario.entity.message.Message;
import com.nhb.common.BaseLoggable;
import com.nhb.common.data.PuObject;
import com.nhb.common.db.sql.resp.SqlUpdateResponse;
import com.nhb.strategy.CommandController;
import com.nhb.strategy.CommandProcessor;
import com.nhb.strategy.CommandRequestParameters;
import com.nhb.strategy.CommandResponseData;

import java.util.ArrayList;
import java.util.List;

public class ChangeUserAssetProcessor extends BaseLoggable implements CommandProcessor {

	/**
	 * Each constant carries a fixed numeric code, read through getId and separate from its
	 * ordinal; 0 marks success and 100 to 106 mark specific request failures.
	 */
	public enum Status {

		SUCCESS(0), UNKNOWN(1), SIGNATURE_MISSING(100), ACCOUNT_MISSING(101), GOLD_VALUE_MISSING(102),
		TRANSACTION_ID_MISSING(103), SIGNATURE_INVALID(104), DUPPLICATE_TRANSACTION(105), VALUE_INVALID(106);

		private int id;

		private Status(int id) {
			this.id = id;
		}

		public int getId() {
			return this.id;
		}
	}

	private String secretKey = "SECRET_KEY_PLACEHOLDER";

	@Override
	public CommandResponseData execute(CommandController context, CommandRequestParameters request) {
		Message message = (Message) request;
		LobbyHandler lobbyHandler = (LobbyHandler) context.getEnvironment("handler");
		ChangeAssetTransactionModel changeAssetTransactionModel = (ChangeAssetTransactionModel) lobbyHandler
				.getModelFactory().newModel(ChangeAssetTransactionModel.class);
		PuObject data = (PuObject) message.getData();
		Result result = new Result();
		// The checks run in this order, so a request missing several fields reports the first one:
		// signature, then username, then transactionId, then value.
		if (!data.variableExists("signature")) {
			return new Result(Status.SIGNATURE_MISSING);
		}
		final String userName = "username";
		if (!data.variableExists(userName)) {
			return new Result(Status.ACCOUNT_MISSING);
		}
		if (!data.variableExists("transactionId")) {
			return new Result(Status.TRANSACTION_ID_MISSING);
		}
		if (!data.variableExists("value")) {
			return new Result(Status.GOLD_VALUE_MISSING);
		}

		String signature = data.getString("signature");
		String accountId = data.getString(userName);
		long value = data.getLong("value");
		String transactionId = data.getString("transactionId");
		// Zero and negative amounts are rejected before any hashing or database work.
		if (value <= 0) {
			return new Result(Status.VALUE_INVALID);
		}

		// Example: account "u1", value 500 and transaction "t1" give "u1|500|t1|" followed by
		// secretKey; the caller must hash the same string to produce a matching signature.
		String input = new StringBuilder().append(accountId).append("|").append(value).append("|").append(transactionId)
				.append("|").append(secretKey).toString();
		try {
			String hash = Md5Utils.hash(input);
			if (!hash.equals(signature)) {
				return new Result(Status.SIGNATURE_INVALID);
			}
			TransactionBean transactionBean = new TransactionBean(accountId, value, transactionId);
			// The insert acts as the duplicate guard: a response that is not successful is
			// answered with DUPPLICATE_TRANSACTION, and assets change only after a successful
			// insert.
			SqlUpdateResponse response = changeAssetTransactionModel.insert(transactionBean);
			if (response.isSuccess()) {
				List<AssetTransaction> changedValues = new ArrayList<>();
				AssetTransaction asset = new AssetTransaction();
				asset.setAssetName(AssetType.GOLD.getCode());
				asset.setChangeValue(value);
				asset.setTransactionType(TransactionType.RECHARGE);

				AssetTransaction vipExp = new AssetTransaction();
				vipExp.setAssetName(AssetType.VIPEXP.getCode());
				// VIP experience is one hundredth of the gold, truncated by long division: 250
				// gives 2, and any value under 100 gives 0.
				vipExp.setChangeValue(value / 100);
				vipExp.setTransactionType(TransactionType.RECHARGE);

				changedValues.add(asset);
				changedValues.add(vipExp);

				long goldValue = lobbyHandler.getUserManager().changeAssetsByVgg(accountId,
						lobbyHandler.getMerchantId(), changedValues);
				// Status 0 is the same code as Status.SUCCESS.
				result.setStatus(0);
				PuObject goldData = new PuObject();
				goldData.set("gold", goldValue);

				result.setData(goldData);
				getLogger().debug("accountId {} change asset sucessful: {} gold", accountId, goldValue);
			} else {
				return new Result(Status.DUPPLICATE_TRANSACTION);
			}

		} catch (Exception e) {
			// Exceptions from hashing, the insert or the asset change all end here as
			// Status.UNKNOWN; if the asset change throws, the transaction row has already been
			// inserted.
			getLogger().error("hash data error", e);
			return new Result(Status.UNKNOWN);
		}
		return result;
	}
}
