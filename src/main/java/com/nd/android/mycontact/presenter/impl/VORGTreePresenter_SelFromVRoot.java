/*
 * Variant of VOrgTreePresenter whose tree starts at the VORGManager root. The root org is built
 * from the manager's id and name, and the first level is fetched from the manager rather than from
 * that root object.
 */
package com.nd.android.mycontact.presenter.impl;

import com.nd.android.mycontact.presenter.IVOrgTreePresenter;
import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.smartcan.accountclient.core.Organization;

import java.util.List;

public class VORGTreePresenter_SelFromVRoot extends VOrgTreePresenter {

    public VORGTreePresenter_SelFromVRoot(IVOrgTreePresenter.IView view){
        super(view);

    }

    @Override
    protected Organization getRootOrg() throws Exception {
        Organization organization = new Organization();
        organization.setOrgId(VORGManager.getInstance().getVOrganizationId());
        organization.setOrgName(VORGManager.getInstance().getVORGName());
        return  organization;
    }

    @Override
    protected List<Organization> getFirstFrameOrgnizations(Organization rootOrg) throws Exception {
        // rootOrg is not read; sub-organizations are requested with the fixed arguments 0L, -1 and
        // 0.
        List<Organization> organizations = mVorgManager.getSubOrganization(0L, -1, 0);
        return  organizations;
    }
}
