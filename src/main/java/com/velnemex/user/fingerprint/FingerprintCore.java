/*
 * Wraps the FingerprintManager obtained on Android M and above. On older versions it stays null,
 * and every support and enrolment check reports false. startAuthenticate creates a
 * CancellationSignal; while that signal is non-null an authentication is running. Success, error
 * and cancelAuthenticate clear it, but an unrecognised finger leaves it set. Results go to the
 * single listener set through setFingerprintManager. onDestroy cancels any running attempt and
 * drops the listener, so no later callback reaches it.
 */
package com.velnemex.user.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

/**
 * Fingerprint log-in over the system FingerprintManager: checks support and enrolment, starts and
 * cancels an authentication and reports its result to the listener.
 */
public class FingerprintCore {

    public interface IFingerprintResultListener {
        void onAuthenticateSuccess();

        /**
         * Receives 0 for an unrecognised finger, or the system help code when a help message
         * arrives.
         */
        void onAuthenticateFailed(int helpId);

        void onAuthenticateError(int errMsgId);

        void onStartAuthenticateResult(boolean isSuccess);
    }

    private FingerprintManager mManager;
    private IFingerprintResultListener mListener;
    private CancellationSignal mCancellationSignal;

    public FingerprintCore(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        }
    }

    public void setFingerprintManager(IFingerprintResultListener listener) {
        mListener = listener;
    }

    public boolean isSupport() {
        return mManager != null && mManager.isHardwareDetected();
    }

    public boolean isHasEnrolledFingerprints() {
        return mManager != null && mManager.hasEnrolledFingerprints();
    }

    public boolean isAuthenticating() {
        return mCancellationSignal != null;
    }

    public void startAuthenticate() {
        // Only the hardware is checked here; enrolment is not.
        if (!isSupport()) {
            if (mListener != null) mListener.onStartAuthenticateResult(false);
            return;
        }
        mCancellationSignal = new CancellationSignal();
        // Authenticates with no CryptoObject, flags 0 and no handler.
        mManager.authenticate(null, mCancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                mCancellationSignal = null;
                if (mListener != null) mListener.onAuthenticateSuccess();
            }

            @Override
            public void onAuthenticationFailed() {
                if (mListener != null) mListener.onAuthenticateFailed(0);
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                if (mListener != null) mListener.onAuthenticateFailed(helpCode);
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                mCancellationSignal = null;
                if (mListener != null) mListener.onAuthenticateError(errorCode);
            }
        }, null);
        // Reported right after the start call, before any finger has been read.
        if (mListener != null) mListener.onStartAuthenticateResult(true);
    }

    public void cancelAuthenticate() {
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            // Cleared here as well, so isAuthenticating turns false immediately instead of waiting
            // for the error callback.
            mCancellationSignal = null;
        }
    }

    public void onDestroy() {
        cancelAuthenticate();
        mListener = null;
    }
}
