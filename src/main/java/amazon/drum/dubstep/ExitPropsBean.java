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

    public final void setName(String str) {
        this.name = str;
    }

    public final void setUrl(String str) {
        this.url = str;
    }

    public final void setImage(String str) {
        this.image = str;
    }
}
