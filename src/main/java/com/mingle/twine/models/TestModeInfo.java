package com.mingle.twine.models;

import java.io.Serializable;

/**
 * Test-mode data the server attaches to a feed user; no field is read by the app.
 */
public class TestModeInfo implements Serializable {
}
