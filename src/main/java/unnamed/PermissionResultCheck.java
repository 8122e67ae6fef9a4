package unnamed;

/**
 * Decides whether one permission result sets its bit in the computeResultMask result.
 */
interface PermissionResultCheck {

    /**
     * 根据申请的权限和返回结果进行判断
     * @param permission 申请的权限
     * @param grantResult 返回的权限
     */
    boolean checkResult(String permission, int grantResult);
}
