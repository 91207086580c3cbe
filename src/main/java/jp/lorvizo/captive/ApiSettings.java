package jp.lorvizo.captive;

/**
 * 通信系の認証情報を管理します。
 */
public final class ApiSettings {

    /**
     * Package-private: CaptiveContext creates a fresh instance in each of its constructors, and
     * the instance is never written to a parcel.
     */
    ApiSettings() {
    }

    /**
     * アクセストークン
     *
     * @param accessToken
     */
    public void setAccessToken(String accessToken) {
        // FIXME: implement
    }

    /**
     * クライアントID
     *
     * @param clientId
     */
    public void setClientId(String clientId) {
        // FIXME: implement
    }

    /**
     * クライアントシークレット
     *
     * @param clientSecret
     */
    public void setClientSecret(String clientSecret) {
        // FIXME: implement
    }

    /**
     * ユーザ認証用パスワード
     *
     * @param password
     */
    public void setPassword(String password) {
        // FIXME: implement
    }

    /**
     * ユーザ認証用ユーザーID
     *
     * @param username
     */
    public void setUsername(String username) {
        // FIXME: implement
    }
}
