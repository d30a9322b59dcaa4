package com.rallafen.bluetek.dashboard;

// PLACEHOLDER: to be written for real.
public class CaptureSignature extends android.app.Activity {

}
