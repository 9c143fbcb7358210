// Stand-in for the lagen2 asset and distributor datalayer client: only the members this project calls.
// Works in process, not over RabbitMQ: wallets and the account <-> user mapping live in memory, shared by
// the whole JVM, so every instance (asset or distributor) sees the same data.
package com.lagen2.datalayer.api;

import com.lagen2.common.GatewayType;
import com.lagen2assets.beans.AssetTransactionBean;
import com.lagen2assets.beans.UserGameAsset;
import com.nhb.common.data.PuArray;
import com.nhb.common.data.PuArrayList;
import com.nhb.common.data.PuObject;
import com.nhb.messaging.rabbit.producer.RabbitMQRPCProducer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.ToLongFunction;

public class Lagen2Assets {

	/** Every wallet holds the base currency, 0 until changed. */
	private static final String GOLD = "gold";
	/** Asset the "vip" ranking is ordered by. */
	private static final String VIP_EXP = "vipExp";
	/** Transaction type whose gold gains count as game winnings for the "topPlayer" ranking. */
	private static final String PLAYING_GAME = "playingGame";

	private static final Object LOCK = new Object();
	/** gameName -> userId -> wallet; guarded by LOCK */
	private static final Map<String, Map<String, Wallet>> WALLETS = new HashMap<>();
	/** userId -> accountId; guarded by LOCK */
	private static final Map<String, String> ACCOUNTS = new HashMap<>();

	private static class Wallet {
		final String userId;
		String userName;
		final Map<String, Long> assets = new HashMap<>();
		long winnings;

		Wallet(String userId) {
			this.userId = userId;
			assets.put(GOLD, 0L);
		}
	}

	public Lagen2Assets(RabbitMQRPCProducer producer, GatewayType gatewayType) {
	}

	private static Wallet wallet(String gameName, String userId) {
		return WALLETS.computeIfAbsent(gameName, g -> new HashMap<>()).computeIfAbsent(userId, Wallet::new);
	}

	/**
	 * Applies all changes or none. Returns every balance of the user in the game after the change, or
	 * null when userId is null or a balance would go negative.
	 */
	public PuObject changeAsset(String gameName, String referenceId, String userId,
			List<AssetTransactionBean> transactions) {
		if (userId == null) {
			return null;
		}
		synchronized (LOCK) {
			Wallet wallet = wallet(gameName, userId);
			Map<String, Long> assets = new HashMap<>(wallet.assets);
			long winnings = wallet.winnings;
			for (AssetTransactionBean transaction : transactions) {
				long change = transaction.getChangeValue();
				long value = assets.getOrDefault(transaction.getAssetName(), 0L) + change;
				if (value < 0) {
					return null;
				}
				assets.put(transaction.getAssetName(), value);
				if (change > 0 && GOLD.equals(transaction.getAssetName())
						&& PLAYING_GAME.equals(transaction.getTransactionType())) {
					winnings += change;
				}
			}
			wallet.assets.putAll(assets);
			wallet.winnings = winnings;
			PuObject result = new PuObject();
			assets.forEach(result::setLong);
			return result;
		}
	}

	/** Records userName for the rankings; null when userId is null. */
	public List<UserGameAsset> getUserAssets(String userId, String userName, String gameName) {
		if (userId == null) {
			return null;
		}
		List<UserGameAsset> list = new ArrayList<>();
		synchronized (LOCK) {
			Wallet wallet = wallet(gameName, userId);
			if (userName != null) {
				wallet.userName = userName;
			}
			wallet.assets.forEach((name, value) -> list.add(new UserGameAsset(name, value)));
		}
		return list;
	}

	/** Null when the user has no wallet in the game, else the balance (0 when never held). */
	public UserGameAsset getUserAsset(String userId, String gameName, String assetName) {
		synchronized (LOCK) {
			Wallet wallet = WALLETS.getOrDefault(gameName, Map.of()).get(userId);
			return wallet == null ? null : new UserGameAsset(assetName, wallet.assets.getOrDefault(assetName, 0L));
		}
	}

	/**
	 * "richMan" by gold, "topPlayer" by gold won in game play, "vip" by vipExp: each at most max entries
	 * {userId, userName, value}, highest first, of named users with a value above 0.
	 */
	public PuObject getTopUsers(String gameName, int max) {
		PuObject result = new PuObject();
		synchronized (LOCK) {
			List<Wallet> wallets = new ArrayList<>(WALLETS.getOrDefault(gameName, Map.of()).values());
			wallets.removeIf(w -> w.userName == null);
			result.setPuArray("richMan", top(wallets, max, w -> w.assets.get(GOLD)));
			result.setPuArray("topPlayer", top(wallets, max, w -> w.winnings));
			result.setPuArray("vip", top(wallets, max, w -> w.assets.getOrDefault(VIP_EXP, 0L)));
		}
		return result;
	}

	private static PuArray top(List<Wallet> wallets, int max, ToLongFunction<Wallet> value) {
		PuArray array = new PuArrayList();
		wallets.stream().filter(w -> value.applyAsLong(w) > 0)
				.sorted((a, b) -> Long.compare(value.applyAsLong(b), value.applyAsLong(a))).limit(Math.max(max, 0))
				.forEach(w -> {
					PuObject entry = new PuObject();
					entry.setString("userId", w.userId);
					entry.setString("userName", w.userName);
					entry.setLong("value", value.applyAsLong(w));
					array.addFrom(entry);
				});
		return array;
	}

	/**
	 * The user id of an account: UUID.nameUUIDFromBytes of the UTF-8 bytes of merchantId + ":" + accountId,
	 * so the same account always gets the same id (applicationId does not take part). Null when accountId
	 * is null.
	 */
	public String getUserIdFromDistributor(String accountId, String merchantId, String applicationId) {
		if (accountId == null) {
			return null;
		}
		String userId = UUID.nameUUIDFromBytes((merchantId + ":" + accountId).getBytes(StandardCharsets.UTF_8))
				.toString();
		synchronized (LOCK) {
			ACCOUNTS.put(userId, accountId);
		}
		return userId;
	}

	/** Null for a user id not handed out by getUserIdFromDistributor in this JVM. */
	public String getAccountIdByUserId(String userId) {
		synchronized (LOCK) {
			return ACCOUNTS.get(userId);
		}
	}
}
