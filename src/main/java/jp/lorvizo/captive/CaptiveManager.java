/*
 * Entry point for authentication work on one CaptiveContext: it builds a CaptiveNetwork over the
 * context's inner impl and hands out Task objects for each operation. Single network operations
 * are wrapped in SignTask, authenticate in AuthenticationTask for its sign-in with sign-up
 * fallback, and maintain in BooleanTask. The credential queries translate sets of moogle
 * Credential into Credentials.Name through toName, drop any with no mapping, and collect them in a
 * HashSet so duplicates across sets appear once.
 */
package jp.lorvizo.captive;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import jp.lorvizo.moogle.captive.CaptiveNetwork;
import jp.lorvizo.moogle.captive.Credential;

/**
 * 「認証」に関するすべてのサービスを提供します。
 */
public class CaptiveManager {

    /**
     * Built once per manager; every task factory calls into this same network.
     */
    private final CaptiveNetwork network;

    private final CaptiveContext captiveContext;

    public CaptiveManager(CaptiveContext context) {
        this.network = new CaptiveNetwork(context.getImpl());
        this.captiveContext = context;
    }

    /**
     * Names that toName maps to null are skipped.
     */
    private static void addAllCredentials(Collection<Credentials.Name> target, Set<Credential> credentials) {
        for (Credential c : credentials) {
            Credentials.Name name = Credentials.Name.toName(c);
            if (name != null) {
                target.add(name);
            }
        }
    }

    /**
     * Runtimeに必要そうな認証情報を提供します。
     *
     * @return 必要そうな認証情報
     */
    public Set<Credentials.Name> getMissingCredentials() {
        // Union of the missing sign-in and runtime sign-in credentials, plus both sign-up sets
        // when sign-up is possible; e.g. PASSWORD missing for both sign-up and sign-in appears
        // once.
        Set<Credentials.Name> result = new HashSet<>();
        if (this.network.canSignUp()) {
            addAllCredentials(result, this.network.getMissingSignUpCredentials());
            addAllCredentials(result, this.network.getMissingRuntimeSignUpCredentials());
        }
        addAllCredentials(result, this.network.getMissingSignInCredentials());
        addAllCredentials(result, this.network.getMissingRuntimeSignInCredentials());
        return result;
    }

    /**
     * 会員登録型では、会員登録に先立って必要な認証情報を提供します。
     *
     * @return 事前の会員登録に必要な認証情報
     * @deprecated 下位互換性のために残しています。getMissingCredentialsを利用してください。
     */
    @Deprecated
    public Credentials.Name[] getPresignUpCredentials() {
        Set<Credentials.Name> result = new HashSet<>();
        if (this.network.canSignUp()) {
            addAllCredentials(result, this.network.getMissingSignUpCredentials());
        }
        // Array order follows HashSet iteration and is unspecified; the array is empty when
        // sign-up is not possible.
        Credentials.Name[] array = new Credentials.Name[result.size()];
        result.toArray(array);
        return array;
    }

    /**
     * 会員登録型では、会員登録に際して必要な認証情報を提供します。
     *
     * @return 会員登録に必要な認証情報
     * @deprecated 下位互換性のために残しています。getMissingCredentialsを利用してください。
     */
    @Deprecated
    public Credentials.Name[] getSignUpCredentials() {
        Set<Credentials.Name> result = new HashSet<>();
        if (this.network.canSignUp()) {
            addAllCredentials(result, this.network.getMissingRuntimeSignUpCredentials());
        } else {
            addAllCredentials(result, this.network.getMissingSignInCredentials());
        }
        Credentials.Name[] array = new Credentials.Name[result.size()];
        result.toArray(array);
        return array;
    }

    /**
     * @return 認証に必要な認証情報
     * @deprecated 下位互換性のために残しています。getMissingCredentialsを利用してください。
     */
    @Deprecated
    public Credentials.Name[] getSignInCredentials() {
        Set<Credentials.Name> result = new HashSet<>();
        // Runtime sign-in credentials are included either way; only the sign-up-capable branch
        // adds the missing sign-in set.
        if (this.network.canSignUp()) {
            addAllCredentials(result, this.network.getMissingSignInCredentials());

            // moogleで必要とされるものは認証を行うために必要
            addAllCredentials(result, this.network.getMissingRuntimeSignInCredentials());
        } else {
            addAllCredentials(result, this.network.getMissingRuntimeSignInCredentials());
        }
        Credentials.Name[] array = new Credentials.Name[result.size()];
        result.toArray(array);
        return array;
    }

    /**
     * 会員登録が可能かどうかを提供します。
     *
     * @return 会員登録が可能な場合 true 、それ以外の場合 false
     */
    public boolean canSignUp() {
        return this.network.canSignUp();
    }

    /**
     * 会員登録タスクを取得します。
     * <p>手動リトライ管理する場合に、
     * <code>consume()</code>によって Task で発生した Exception を見て処理を分岐させてください。</p>
     *
     * @return 会員登録タスク
     */
    public Task<AuthenticationResult> signUp() {
        // network.signUp() is obtained when this method runs, so each call yields a separate task.
        return new SignTask(this.network.signUp());
    }

    /**
     * 認証タスクを取得します。
     * <p>会員登録が必要な場合は、会員登録を行ってから認証をリトライします。</p>
     *
     * @return 認証タスク
     */
    public Task<AuthenticationResult> authenticate() {
        // Nothing is requested from the network here; AuthenticationTask obtains its sub-tasks
        // inside consume.
        return new AuthenticationTask(this.network);
    }

    /**
     * 速度計測タスクを取得します。
     *
     * @return 速度計測タスク
     */
    public Task<AuthenticationResult> verifySpeed() {
        return new SignTask(this.network.verifySpeed());
    }

    public Task<AuthenticationResult> investigate() {
        return new SignTask(this.network.investigate());
    }

    public Task<AuthenticationResult> verify() {
        return new SignTask(this.network.verify());
    }

    public Task<AuthenticationResult> verifyForManualAuthentication() {
        return new SignTask(this.network.verifyForManualAuthentication());
    }

    public Task<AuthenticationResult> requestPromotion() {
        return new SignTask(this.network.requestPromotion());
    }

    public Task<Boolean> maintain() {
        // maintain yields a Boolean rather than an AuthenticationResult, hence BooleanTask.
        return new BooleanTask(this.network.maintain());
    }

    public CaptiveContext getCaptiveContext() {
        return this.captiveContext;
    }

}
