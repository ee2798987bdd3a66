/*
 * Part of the stand-in for the app's back-end API server: the pay centre's wallet balance of the
 * caller, the sum of the user's ledger entries held here (seeded from "walletLedger"; a user with
 * no entries has 0.00).
 */
package com.zaltarex.server;

import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.List;

final class WalletRoutes {

    /** One user's wallet ledger: the amounts paid in (positive) and spent (negative). */
    static class Ledger {
        int userId;
        List<BigDecimal> amounts;
    }

    private WalletRoutes() {
    }

    static void add(StandInServer server, ServerState state) {
        List<Ledger> ledgers = state.seedPart("walletLedger", new TypeToken<List<Ledger>>() {
        }.getType());
        // the balance (bean.Belance: the amount as text in additional)
        server.route("GET", "/paycenter/balance/user", false, call -> {
            synchronized (state) {
                BigDecimal balance = BigDecimal.ZERO;
                for (Ledger ledger : ledgers) {
                    if (ledger.userId == call.userId) {
                        for (BigDecimal amount : ledger.amounts) {
                            balance = balance.add(amount);
                        }
                    }
                }
                return new StandInServer.Result(0, "", balance.setScale(2).toPlainString());
            }
        });
    }
}
