/*
 * Adapts a SafeTask that yields a SignResult into a Task that yields an AuthenticationResult, and
 * passes cancel and isCancelled straight through. consume takes the wrapped task's SignResult and
 * repackages its fields, turning any error it carries into a CaptiveException.
 */
package jp.lorvizo.captive;

import java.io.File;
import java.util.Date;

import jp.lorvizo.captive.exceptions.AuthenticationFailedException;
import jp.lorvizo.captive.exceptions.CaptiveException;
import jp.lorvizo.moogle.captive.InvestigationResult;
import jp.lorvizo.moogle.captive.SignResult;
import jp.lorvizo.moogle.captive.SignUpRequiredException;
import jp.lorvizo.moogle.task.SafeTask;

public class SignTask implements Task<AuthenticationResult>
{
    final private SafeTask<SignResult> task;

    SignTask(SafeTask<SignResult> task)
    {
        this.task = task;
    }

    public void cancel()
    {
        task.cancel();
    }

    public boolean isCancelled()
    {
        return task.isCancelled();
    }

    public AuthenticationResult consume()
    {
        SignResult result = task.consume();
        String category = result.getCategory();
        String message = result.getMessage();
        File imageFile = result.getExtraFile();
        Date startedAt = result.getStartedAt();
        Date completedAt = result.getCompletedAt();
        CaptiveException exception = null;
        // convert returns null when the result carries no error. A sign-up request has no mapping
        // of its own, so it is reported as an authentication failure with the same message.
        try
        {
            exception = CaptiveException.convert(result);
        }
        catch (SignUpRequiredException e)
        {
            exception = new AuthenticationFailedException(e.getMessage());
        }
        // The duration stays null while no completion time is set. Otherwise it is the elapsed
        // time in seconds: for example, a start at 1000 ms and a completion at 3500 ms give 2500 /
        // 1000 = 2.5.
        Double duration = null;
        if (completedAt != null)
        {
            duration = (completedAt.getTime() - startedAt.getTime()) / 1000D;
        }
        Double bps = result.getBps();
        String promotion = result.getPromotion();
        InvestigationResult investigationResult = result.getInvestigationResult();
        return new AuthenticationResult(category, message, imageFile,
                exception, duration, bps, promotion, investigationResult);
    }
}
