/*
 * Stand-in for the mtop SDK's IMTOPDataObject: the marker of a request or response of the server gateway.
 */
package mtopsdk.mtop.domain;

import java.io.Serializable;

public interface IMTOPDataObject extends Serializable {
}
