// Stand-in for ML Kit's MlKitException (com.google.mlkit:common is not served by Maven Central):
// the error type that ML Kit detectors report.
package com.google.mlkit.common;

public class MlKitException extends Exception {
    public MlKitException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    private final int errorCode;

    public int getErrorCode() {
        return errorCode;
    }
}
