/*
 * Runs sign-in on a CaptiveNetwork and, when the first sign-in result demands registration by
 * raising SignUpRequiredException, runs sign-up and then signs in once more. Each sub-task is
 * published through setCurrent under a shared lock, so cancel reaches whichever step is running
 * and a cancel that lands between steps is applied to the next one. Results become
 * AuthenticationResult through convert for the first sign-in and convertSafely afterwards, the
 * latter folding a repeated sign-up demand into AuthenticationFailedException so the fallback runs
 * at most once.
 */
package jp.lorvizo.captive;

import java.io.File;
import java.util.Date;

import jp.lorvizo.captive.exceptions.AuthenticationFailedException;
import jp.lorvizo.captive.exceptions.CaptiveException;
import jp.lorvizo.moogle.captive.CaptiveNetwork;
import jp.lorvizo.moogle.captive.SignResult;
import jp.lorvizo.moogle.captive.SignUpRequiredException;
import jp.lorvizo.moogle.task.SafeTask;

public class AuthenticationTask implements Task<AuthenticationResult> {

    private final CaptiveNetwork network;

    private SafeTask<SignResult> current;

    /**
     * Guards current together with the isCancelled update so cancel and setCurrent cannot
     * interleave.
     */
    private final Object lock = new Object();

    /**
     * Volatile so isCancelled can be read without taking the lock.
     */
    private volatile boolean isCancelled;

    AuthenticationTask(CaptiveNetwork network) {
        this.network = network;
    }

    @Override
    public void cancel() {
        synchronized (this.lock) {
            this.isCancelled = true;
            if (this.current != null) {
                this.current.cancel();
            }
        }
    }

    @Override
    public boolean isCancelled() {
        return this.isCancelled;
    }

    @Override
    public AuthenticationResult consume() {
        SafeTask<SignResult> task = this.network.signIn();
        setCurrent(task);
        try {
            return convert(task.consume());
        } catch (SignUpRequiredException e) {
            task = this.network.signUp();
            setCurrent(task);
            SignResult result = task.consume();
            // A failed sign-up is returned as is; sign-in is only retried after sign-up succeeds.
            if (!result.isSuccess()) {
                return convertSafely(result);
            }
            task = this.network.signIn();
            setCurrent(task);
            return convertSafely(task.consume());
        }
    }

    private void setCurrent(SafeTask<SignResult> current) {
        synchronized (this.lock) {
            /*
             * Current タスクの代入は SignUp → SignIn の2ステップなので、
             * 若干の cancel 不接触区間を考慮する必要があります。
             * 代入の直前にCancel処理がある可能性を考慮し、SignUp → SignIn に移行するタイミングで
             * Cancellable の同期をとります。
             */
            this.current = current;
            // Checked after the assignment and inside the lock, so a step published after cancel
            // is cancelled at once.
            if (this.isCancelled && !current.isCancelled()) {
                current.cancel();
            }
        }
    }

    /**
     * 最初の signIn の結果を変換します。SignUpRequiredException はそのまま投げます。
     *
     * @param result signIn の結果
     * @return 変換した認証結果
     * @throws jp.lorvizo.moogle.captive.SignUpRequiredException
     */
    private AuthenticationResult convert(SignResult result) throws SignUpRequiredException {
        String category = result.getCategory();
        String message = result.getMessage();
        File extraFile = result.getExtraFile();
        Date started = result.getStartedAt();
        Date completed = result.getCompletedAt();
        CaptiveException ce = CaptiveException.convert(result);
        Double authTime = null;
        // Elapsed seconds from millisecond timestamps, e.g. 2500 ms gives 2.5; with no completion
        // time authTime stays null and the result stores 0.0. started must be non-null whenever
        // completed is.
        if (completed != null) {
            authTime = (completed.getTime() - started.getTime()) / 1E3;
        }
        Double bps = result.getBps();
        return new AuthenticationResult(category, message, extraFile, ce, authTime, bps, result.getPromotion(),
                result.getInvestigationResult());
    }

    /**
     * signUp 以降の結果を変換します。SignUpRequiredException は AuthenticationFailedException に置き換えます。
     *
     * @param result signUp または signIn の結果
     * @return 変換した認証結果
     */
    private AuthenticationResult convertSafely(SignResult result) {
        String category = result.getCategory();
        String message = result.getMessage();
        File extraFile = result.getExtraFile();
        Date started = result.getStartedAt();
        Date completed = result.getCompletedAt();
        CaptiveException ce;
        try {
            ce = CaptiveException.convert(result);
        } catch (SignUpRequiredException e) {
            // signUp 後も会員登録を求められた場合は認証失敗として扱います
            ce = new AuthenticationFailedException(e.getMessage());
        }
        Double authTime = null;
        if (completed != null) {
            authTime = (completed.getTime() - started.getTime()) / 1E3;
        }
        Double bps = result.getBps();
        return new AuthenticationResult(category, message, extraFile, ce, authTime, bps, result.getPromotion(),
                result.getInvestigationResult());
    }
}
