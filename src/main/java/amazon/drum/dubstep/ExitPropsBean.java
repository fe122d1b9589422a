/*
 * Holds one promoted app's name, link and image string. Gson fills the fields directly from the
 * exit list JSON, and the exit dialog reads them through the getters.
 */
package amazon.drum.dubstep;

public final class ExitPropsBean {
    private String image;
    private String name;
    private String url;

    public final String getName() {
        return name;
    }

    public final String getUrl() {
        return url;
    }

    public final String getImage() {
        return image;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setImage(String image) {
        this.image = image;
    }
}
