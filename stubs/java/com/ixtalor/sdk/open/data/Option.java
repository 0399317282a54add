// Stand-in for the XT channel SDK's init options (com.ixtalor.sdk.open.data.Option).
package com.ixtalor.sdk.open.data;

public class Option {
    String promoteId;
    String promoteAccount;
    String gameId;
    String gameName;
    String accessKey;
    boolean debug;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final Option option = new Option();

        public Builder setPromoteId(String promoteId) {
            option.promoteId = promoteId;
            return this;
        }

        public Builder setPromoteAccount(String promoteAccount) {
            option.promoteAccount = promoteAccount;
            return this;
        }

        public Builder setGameId(String gameId) {
            option.gameId = gameId;
            return this;
        }

        public Builder setGameName(String gameName) {
            option.gameName = gameName;
            return this;
        }

        public Builder setAccessKey(String accessKey) {
            option.accessKey = accessKey;
            return this;
        }

        public Builder setDebug(boolean debug) {
            option.debug = debug;
            return this;
        }

        public Option build() {
            return option;
        }
    }
}
