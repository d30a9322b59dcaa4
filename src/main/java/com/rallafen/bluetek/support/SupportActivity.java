package com.rallafen.bluetek.support;

// PLACEHOLDER: to be written for real.
public class SupportActivity extends android.app.Activity {

}
