/*
 * Holds one asset change (a transaction type, an asset name and a long amount) and converts it to
 * and from transport forms. toPuObject and toMap write the same three keys, storing the type as
 * its code string. toPuArray writes the same values by position. fromMap reads the keys back and
 * turns the code into a type again.
 */
package com.galbedex.v2.lobby.models;

import static com.nhb.common.utils.PrimitiveTypeUtils.getLongValueFrom;
import static com.nhb.common.utils.PrimitiveTypeUtils.getStringValueFrom;

import com.galbedex.v2.lobby.utils.TransactionType;
import com.nhb.common.data.PuArray;
import com.nhb.common.data.PuArrayList;
import com.nhb.common.data.PuObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AssetTransaction implements Serializable {

	private static final long serialVersionUID = 1L;

	private TransactionType transactionType;
	private String assetName;
	private long changeValue;

	public AssetTransaction() {
	}

	public AssetTransaction(TransactionType transactionType, String assetName, long changeValue) {
		this.transactionType = transactionType;
		this.assetName = assetName;
		this.changeValue = changeValue;
	}

	public TransactionType getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(TransactionType transactionType) {
		this.transactionType = transactionType;
	}

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public long getChangeValue() {
		return changeValue;
	}

	public void setChangeValue(long changeValue) {
		this.changeValue = changeValue;
	}

	/**
	 * A transaction type must be set, because its code is read directly; a null type throws
	 * NullPointerException here, and likewise in toPuArray and toMap.
	 */
	public PuObject toPuObject() {
		PuObject puo = new PuObject();
		puo.setString("transactionType", this.getTransactionType().getCode());
		puo.setString("assetName", this.assetName);
		puo.setLong("changeValue", this.changeValue);
		return puo;
	}

	/**
	 * The order is fixed as code, asset name, change value, so readers must take positions 0, 1
	 * and 2 in that order.
	 */
	public PuArray toPuArray() {
		PuArray array = new PuArrayList();
		array.addFrom(this.getTransactionType().getCode());
		array.addFrom(this.assetName);
		array.addFrom(this.changeValue);
		return array;
	}

	public Map<String, ?> toMap() {
		Map<String, Object> map = new HashMap<>();
		map.put("transactionType", this.getTransactionType().getCode());
		map.put("assetName", this.assetName);
		map.put("changeValue", this.changeValue);
		return map;
	}

	/**
	 * Returns null for a null map; otherwise each key is read through a PrimitiveTypeUtils
	 * converter, and the type code is looked up with TransactionType.fromCode.
	 */
	public static AssetTransaction fromMap(Map<String, Object> map) {
		if (map != null) {
			AssetTransaction assetTransaction = new AssetTransaction();
			assetTransaction.setAssetName(getStringValueFrom(map.get("assetName")));
			assetTransaction.setChangeValue(getLongValueFrom(map.get("changeValue")));
			assetTransaction.setTransactionType(TransactionType.fromCode(getStringValueFrom(map.get("transactionType"))));
			return assetTransaction;
		}
		return null;
	}
}
