/*
 * Stand-in for ML Kit's image labeling (com.google.mlkit.vision.label), which no registry here
 * serves. It runs no model and labels nothing: every image gets an empty list of labels.
 */
package com.google.mlkit.vision.label;

import com.google.mlkit.vision.label.custom.CustomImageLabelerOptions;

public final class ImageLabeling {
    private ImageLabeling() {
    }

    public static ImageLabeler getClient(CustomImageLabelerOptions options) {
        return new ImageLabeler();
    }
}
