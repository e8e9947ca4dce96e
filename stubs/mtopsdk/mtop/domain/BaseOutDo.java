/*
 * Stand-in for the mtop SDK's BaseOutDo: a server answer, {"ret":["CODE::message"], "data":{...}}; each
 * response class holds its own data.
 */
package mtopsdk.mtop.domain;

public abstract class BaseOutDo implements IMTOPDataObject {

    private String[] ret;

    public abstract Object getData();

    public String[] getRet() {
        return ret;
    }

    public void setRet(String[] ret) {
        this.ret = ret;
    }
}
