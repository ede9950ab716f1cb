package com.nd.smartcan.appfactory.keying;

/**
 * Constants of the protocols, badges and server environments of the app factory.
 */
public final class ProtocolConstant {

    private ProtocolConstant() {
    }

    /**
     * The page protocols; toString() is the key each protocol is registered under in the
     * ProtocolManager.
     */
    public enum TYPE_PROTOCOL {
        COMPONENT("cmp"), HTML("http"), REACT("react");

        private final String value;

        TYPE_PROTOCOL(String value) {
            this.value = value;
        }

        public boolean isEqual(String type) {
            return value.equals(type);
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * A badge that shows a message (a number or text) or only a dot.
     */
    public enum TYPE_BADGET {
        HAVE_MSG, NOT_MSG
    }

    /**
     * The server environments; the code is the value of "env" in the app config.
     */
    public enum ENV_TYPE {
        DEV(1), TEST(2), PRESSUER_TEST(3), PRE_FORMAL(5), AWS(6), PARTY_HOME(7), FORMAL(8);

        private final int code;

        ENV_TYPE(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /** The environment of a config code; an unknown or empty code is FORMAL. */
        public static ENV_TYPE fromCode(String code) {
            for (ENV_TYPE env : values()) {
                if (String.valueOf(env.code).equals(code)) {
                    return env;
                }
            }
            return FORMAL;
        }
    }
}
