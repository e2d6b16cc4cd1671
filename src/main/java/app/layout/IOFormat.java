package app.layout;

import app.settings.Settings;

/**
 * Base of the file formats: a run applies the options, then reads or writes.
 */
public abstract class IOFormat extends AbstractFeature {
    private boolean readable = true;

    protected IOFormat(String attributeLabel) {
        super(attributeLabel);
    }

    protected IOFormat(String attributeLabel, String title, String keyPrefix) {
        super(attributeLabel);
    }

    @Override
    public Settings getAttributes() {
        return (Settings) super.getAttributes();
    }

    @Override
    protected void doLayout() {
        applySettings();
        performIO();
    }

    /**
     * Copies the options onto the format's helpers before performIO.
     */
    protected void applySettings() {
    }

    protected void performIO() {
    }

    /**
     * Whether a file written in this format can be read back by the program.
     */
    public void setReadable(boolean readable) {
        this.readable = readable;
    }

    /**
     * Whether an error of a run goes to the error reporter.
     */
    protected boolean shouldReport(Throwable error) {
        return true;
    }
}
