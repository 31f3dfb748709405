/* Stand-in for ML Kit's image label (see ImageLabeling): a label's text and confidence. */
package com.google.mlkit.vision.label;

public class ImageLabel {
    private final String text;
    private final float confidence;

    public ImageLabel(String text, float confidence) {
        this.text = text;
        this.confidence = confidence;
    }

    public String getText() {
        return text;
    }

    public float getConfidence() {
        return confidence;
    }
}
