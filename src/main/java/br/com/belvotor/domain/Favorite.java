/*
 * Holds one record as a plain bean: text fields, click counters kept as strings, a category id and
 * name, links, two image fields and a date. getImage copies every field that Image shares into a
 * new Image. date has no place in Image and is dropped, while Image's own pg and native-ad flag
 * stay at their defaults of 0 and false. Image.getFavorite performs the reverse copy, so records
 * move between the two types through these two methods.
 */
package br.com.belvotor.domain;

public class Favorite {

    private int id;
    private String titulo;
    private String descricao;
    private String tag;
    /**
     * The counters from cliqueSite to cliqueDown are stored as strings, not numbers, and both
     * conversion methods copy them unchanged.
     */
    private String cliqueSite;
    private String cliques;
    private String cliqueWhats;
    private String cliqueFacebook;
    private String cliqueShare;
    private String cliqueFavoritos;
    private String cliqueDown;
    private int cat;
    private String nomeCat;
    private String urlSite;
    private String foto;
    /**
     * Photo is a separate field from foto, and each is copied on its own. Its name differs from
     * the setPhoto parameter only by case, which is why setPhoto can assign to it without this.
     */
    private String Photo;
    /**
     * Only Favorite has date: it is lost when converting to an Image, and a Favorite made by
     * Image.getFavorite has it null.
     */
    private String date;
    private int webSite;

    @Override
    public String toString() {
        // Lists every field for logging. webSite is printed between quotes like the string fields
        // although it is an int, and date comes last.
        return "Favorite{" +
                "id=" + id +
                ", titulo='" + titulo + '\'' +
                ", descricao='" + descricao + '\'' +
                ", tag='" + tag + '\'' +
                ", cliqueSite='" + cliqueSite + '\'' +
                ", cliques='" + cliques + '\'' +
                ", cliqueWhats='" + cliqueWhats + '\'' +
                ", cliqueFacebook='" + cliqueFacebook + '\'' +
                ", cliqueShare='" + cliqueShare + '\'' +
                ", cliqueFavoritos='" + cliqueFavoritos + '\'' +
                ", cliqueDown='" + cliqueDown + '\'' +
                ", cat=" + cat +
                ", nomeCat='" + nomeCat + '\'' +
                ", urlSite='" + urlSite + '\'' +
                ", foto='" + foto + '\'' +
                ", Photo='" + Photo + '\'' +
                ", webSite='" + webSite + '\'' +
                ", date='" + date + '\'' +
                '}';
    }

    /**
     * Leaves every string null and every int 0, so a Favorite gets its values only through its
     * setters.
     */
    public Favorite(){
    }



    public int getWebSite() {
        return webSite;
    }

    public void setWebSite(int webSite) {
        this.webSite = webSite;
    }

    public String getCliqueSite() {
        return cliqueSite;
    }

    public void setCliqueSite(String cliqueSite) {
        this.cliqueSite = cliqueSite;
    }

    public String getCliqueWhats() {
        return cliqueWhats;
    }

    public void setCliqueWhats(String cliqueWhats) {
        this.cliqueWhats = cliqueWhats;
    }

    public String getCliqueFacebook() {
        return cliqueFacebook;
    }

    public void setCliqueFacebook(String cliqueFacebook) {
        this.cliqueFacebook = cliqueFacebook;
    }

    public String getCliqueShare() {
        return cliqueShare;
    }

    public void setCliqueShare(String cliqueShare) {
        this.cliqueShare = cliqueShare;
    }

    public String getCliqueFavoritos() {
        return cliqueFavoritos;
    }

    public void setCliqueFavoritos(String cliqueFavoritos) {
        this.cliqueFavoritos = cliqueFavoritos;
    }

    public String getCliqueDown() {
        return cliqueDown;
    }

    public void setCliqueDown(String cliqueDown) {
        this.cliqueDown = cliqueDown;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCliques() {
        return cliques;
    }

    public void setCliques(String cliques) {
        this.cliques = cliques;
    }

    public int getCat() {
        return cat;
    }

    public void setCat(int cat) {
        this.cat = cat;
    }

    public String getNomeCat() {
        return nomeCat;
    }

    public void setNomeCat(String nomeCat) {
        this.nomeCat = nomeCat;
    }

    public String getUrlSite() {
        return urlSite;
    }

    public void setUrlSite(String urlSite) {
        this.urlSite = urlSite;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Builds a new Image instead of sharing state, so later changes to either object do not reach
     * the other; the strings themselves are the same references. Most Image setters are
     * package-private, and this call works only because both classes sit in the same package.
     */
    public Image getImage() {
        Image image = new Image();
        image.setId(getId());
        image.setTitulo(getTitulo());
        image.setDescricao(getDescricao());
        image.setTag(getTag());
        image.setCliqueSite(getCliqueSite());
        image.setCliques(getCliques());
        image.setCliqueWhats(getCliqueWhats());
        image.setCliqueFacebook(getCliqueFacebook());
        image.setCliqueShare(getCliqueShare());
        image.setCliqueFavoritos(getCliqueFavoritos());
        image.setCliqueDown(getCliqueDown());
        image.setCat(getCat());
        image.setNomeCat(getNomeCat());
        image.setUrlSite(getUrlSite());
        image.setFoto(getFoto());
        image.setPhoto(getPhoto());
        // date is not copied, and the new Image keeps pg at 0 and the native-ad flag at false.
        image.setWebSite(getWebSite());
        return image;
    }

}
