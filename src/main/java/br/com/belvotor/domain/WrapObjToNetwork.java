/*
 * Bundles an Image with a method string and either a newer flag or a term string. The chosen
 * constructor decides which one is set, leaving the other false or null.
 */
package br.com.belvotor.domain;

public class WrapObjToNetwork {
    public Image image;

    private String method;
    private boolean isNewer;
    private String term;

    public WrapObjToNetwork(Image image, String method, boolean isNewer){
        this.image = image;
        this.method = method;
        this.isNewer = isNewer;
    }

    public WrapObjToNetwork(Image image, String method, String term){
        this.image = image;
        this.method = method;
        this.term = term;
    }

}
