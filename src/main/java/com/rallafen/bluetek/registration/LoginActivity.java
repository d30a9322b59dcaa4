package com.rallafen.bluetek.registration;

// PLACEHOLDER: to be written for real.
public class LoginActivity extends android.app.Activity {

}
