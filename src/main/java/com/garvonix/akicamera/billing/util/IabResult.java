package com.garvonix.akicamera.billing.util;

/**
 * The outcome of a billing operation: the store's response code and a message. Code 0 is success.
 */
public class IabResult {

    public static final int OK = 0;
    public static final int USER_CANCELED = 1;

    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public int getResponse() {
        return mResponse;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mResponse == OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage + " (response: " + mResponse + ")";
    }
}
