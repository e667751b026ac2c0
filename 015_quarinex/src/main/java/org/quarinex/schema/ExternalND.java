/*
 * Names something outside the directory by two string arrays, one of URLs and one of files, and by
 * an ExternalComputer. All three are plain properties and are null until set.
 */
package org.quarinex.schema;

/**
 * A name outside the directory: URLs, files and a computer.
 */
public class ExternalND implements java.io.Serializable {
    private String[] _externalURL;
    private String[] _externalFile;
    private ExternalComputer _externalComputer;

    public ExternalND() {
        super();
    }

    /**
     * The array is stored and returned as the same reference, so a caller's later change to it
     * shows here.
     */
    public String[] getExternalURL() { return this._externalURL; }
    public void setExternalURL(String[] externalURL) { this._externalURL = externalURL; }
    public String[] getExternalFile() { return this._externalFile; }
    public void setExternalFile(String[] externalFile) { this._externalFile = externalFile; }
    public ExternalComputer getExternalComputer() { return this._externalComputer; }
    public void setExternalComputer(ExternalComputer externalComputer) { this._externalComputer = externalComputer; }
}
