package com.rallafen.bluetek.masters;

// PLACEHOLDER: to be written for real.
public class CompanyMasterActivity extends android.app.Activity {

}
