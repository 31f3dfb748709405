/*
 * Stand-in for ML Kit's custom-model labeler options (see ImageLabeling): built from the local
 * model; no model is loaded.
 */
package com.google.mlkit.vision.label.custom;

import com.google.mlkit.common.model.LocalModel;

public class CustomImageLabelerOptions {
    public static class Builder {
        public Builder(LocalModel localModel) {
        }

        public CustomImageLabelerOptions build() {
            return new CustomImageLabelerOptions();
        }
    }
}
