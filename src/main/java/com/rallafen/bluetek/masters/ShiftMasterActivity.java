package com.rallafen.bluetek.masters;

// PLACEHOLDER: to be written for real.
public class ShiftMasterActivity extends android.app.Activity {

}
