/*
 * Declares no members of its own, so all of its response parsing comes from BooleanResponse.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.model.BooleanResponse;

public class DeleteUserTerminalResp extends BooleanResponse{


}
