/*
 * Stand-in for the mtop SDK's BaseOutDo: a server answer, {"api":..., "v":..., "ret":["CODE::message"],
 * "data":{...}}; each response class holds its own data.
 */
package mtopsdk.mtop.domain;

import java.io.Serializable;

public abstract class BaseOutDo implements IMTOPDataObject {

    private String api;
    private String v;
    private String[] ret;

    public abstract Object getData();

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String[] getRet() {
        return ret;
    }

    public void setRet(String[] ret) {
        this.ret = ret;
    }
}
