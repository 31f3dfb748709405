package com.mingle.twine.ui.dialog;

/** Posted when the signed-in user must be signed out (a power_account system message). */
public class SignOutEvent {
}
