/*
 * Carries a processor's status and optional payload. It renders them either as an object with
 * "status" and "data" keys or as a two-element array holding the status id followed by the data.
 * Both conversions call status.getId(), so status must be set first.
 */
package com.galbedex.v2.lobby.admin.processor;

import com.nhb.common.data.PuArray;
import com.nhb.common.data.PuArrayList;
import com.nhb.common.data.PuObject;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class AdminCommandResult {

    private AdminStatus status;
    private PuObject data;

    public AdminCommandResult(AdminStatus status) {
        this();
        this.status = status;
    }

    public AdminCommandResult(AdminStatus status, PuObject data) {
        this(status);
        this.data = data;
    }

    public PuObject toPuObject() {
        PuObject puo = new PuObject();
        puo.setInteger("status", this.status.getId());
        puo.set("data", this.data);
        return puo;
    }

    public PuArray toPuArray() {
        PuArray array = new PuArrayList();
        array.addFrom(this.status.getId());
        array.addFrom(this.data);
        return array;
    }

}
