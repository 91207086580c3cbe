/*
 * The common base for the sign-in errors; each subclass is Parcelable so it can be passed between
 * components. convert maps the error carried inside a SignResult onto one of these types, copying
 * its message or its speed figures. A credential error that names a single captcha, Wi-Fi code or
 * SMS code gets a dedicated requested or incorrect type, and any other credential list becomes a
 * CredentialsRequiredException. SignUpRequiredException is not caught here and passes out to the
 * caller.
 */
package jp.lorvizo.captive.exceptions;

import android.os.Parcelable;

import jp.lorvizo.captive.Credentials;
import jp.lorvizo.moogle.captive.CredentialsException;
import jp.lorvizo.moogle.captive.CredentialsIncorrectException;
import jp.lorvizo.moogle.captive.SignResult;
import jp.lorvizo.moogle.captive.SignUpRequiredException;

public abstract class CaptiveException extends Exception implements Parcelable
{

    public CaptiveException()
    {
        super();
    }

    public CaptiveException(String detailMessage)
    {
        super(detailMessage);
    }

    /**
     * Shows the class name and the message, for example <NetworkException message = timeout>.
     */
    @Override
    public String toString()
    {
        return "<" + this.getClass().getSimpleName() + " message = "
                + this.getMessage() + ">";
    }

    /**
     * Returns null when rethrow completes without throwing, which means the result holds no error.
     */
    public static CaptiveException convert(SignResult result) throws SignUpRequiredException
    {
        try
        {
            result.rethrow();
            return null;
        }
        catch (jp.lorvizo.moogle.captive.TooSlowException e)
        {
            return new TooSlowException(e.getBps(), e.getMinimumBps());
        }
        catch (jp.lorvizo.moogle.captive.NetworkException e)
        {
            return new NetworkException(e.getMessage());
        }
        catch (jp.lorvizo.moogle.captive.TimeoutException e)
        {
            return new TimeoutException(e.getMessage());
        }
        catch (jp.lorvizo.moogle.captive.LimitExceededException e)
        {
            return new LimitExceededException(e.getMessage());
        }
        catch (jp.lorvizo.moogle.captive.LocationRestrictedException e)
        {
            return new LocationRestrictedException(e.getMessage());
        }
        catch (jp.lorvizo.moogle.captive.OutOfServiceException e)
        {
            return new OutOfServiceException(e.getMessage());
        }
        catch (jp.lorvizo.moogle.captive.CredentialsRequiredException | CredentialsIncorrectException e)
        {
            // Both caught types are treated as CredentialsException so the credential list is read
            // the same way, and the instanceof checks below tell them apart again.
            CredentialsException ce = (CredentialsException) e;
            Credentials.Name[] credentials = Credentials.Name.toNames(ce.getCredentials());
            // A dedicated type exists only for a single credential. For example, a required list
            // of [CAPTCHA] becomes CaptchaRequestedException, while a list of [CAPTCHA, SMS_CODE]
            // falls through to CredentialsRequiredException.
            if (credentials.length == 1)
            {
                switch (credentials[0])
                {
                    case CAPTCHA:
                        if (ce instanceof jp.lorvizo.moogle.captive.CredentialsRequiredException)
                        {
                            return new CaptchaRequestedException(ce.getMessage());
                        }
                        else
                        {
                            return new CaptchaIncorrectException(ce.getMessage());
                        }
                    case WIFI_CODE:
                        if (ce instanceof jp.lorvizo.moogle.captive.CredentialsRequiredException)
                        {
                            return new WifiCodeRequestedException(ce.getMessage());
                        }
                        else
                        {
                            return new WifiCodeIncorrectException(ce.getMessage());
                        }
                    case SMS_CODE:
                        if (ce instanceof jp.lorvizo.moogle.captive.CredentialsRequiredException)
                        {
                            return new SmsCodeRequestedException(ce.getMessage());
                        }
                        else
                        {
                            return new SmsCodeIncorrectException(ce.getMessage());
                        }
                }
            }
            // This is reached for an empty list, a list of several names, or a single name not
            // handled by the switch. An incorrect-credentials error in those cases is also
            // reported as required.
            return new CredentialsRequiredException(credentials);
        }
        catch (jp.lorvizo.moogle.captive.AuthenticationFailedException e)
        {
            return new AuthenticationFailedException(e.getMessage());
        }
    }
}
