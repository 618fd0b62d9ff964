/*
 * Reply that carries a list of Friend entries under list, returned as stored.
 */
package com.cyvirix.kubang.net.response;

import com.cyvirix.kubang.frends.bean.Friend;

import java.util.List;

public class FriendListResponse extends BaseResponse {
    private List<Friend> list;

    public List<Friend> getList() {
        return list;
    }
}
