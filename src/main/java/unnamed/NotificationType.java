/*
 * Lists the keys that are posted and observed through the notification center. Because enum
 * constants are equal only to themselves, the center's map gives each constant its own observer
 * list.
 */
package unnamed;

/**
 * Implementing NotificationKey lets a constant serve directly as an event key or as the key for
 * addObserver and removeObserver. The map lookup relies on the enum's identity-based equals and
 * hashCode.
 */
public enum NotificationType implements NotificationKey {

    /**
     * Constants carry no data of their own. Any payload travels in the event's userInfo map, so
     * posters and observers must agree on that map's keys for each constant.
     */
    AdobeAuthLoginNotification,
    AdobeAuthLoginExternalNotification,
    AdobeAuthLogoutNotification,
    AdobeAuthContiuableEventNotification,
    AdobeStorageSelectedAssetAssetCountChangeNotification,
    AdobeStorageSelectedAssetMultiselectModeDidChangeNotification,
    CCContainerViewControllerEndRefreshNotification,
    AdobeStorageDataSourceDidLoadNewPageNotification,
    AdobeNetworkStatusChangeNotification,
    /**
     * Each stage of an upload session has a separate key. An observer that cares about several
     * stages must register once for each of them.
     */
    AdobeStorageLocalAssetUploadSessionStarted,
    AdobeStorageLocalAssetUploadStatusChange,
    AdobeStorageLocalAssetUploadSessionHandleUICancelAction,
    AdobeStorageLocalAssetUploadSessionCancelled,
    AdobeStorageLocalAssetUploadSessionCompleted,
    AdobeStorageServiceDisconnectedNotification,
    AdobePhotoCollectionsDataSourceDidLoadNewPageNotification,
    AdobePhotoAssetsDataSourceDidLoadNewPageNotification,
    AdobeAssetViewNavigateToCollectionNotification,
    AdobeCCFilesForceRefreshAssetsList,
    AdobeCCFilesUploadSessionStarted,
    AdobeCCFilesUploadSessionCancelled,
    AdobeCCFilesUploadSessionComplete,
    AdobeCCFilesUploadSessionStorageFull,
    AdobeLibraryOneUpControllerInitialized,
    AdobeMobilePackageOneUpControllerInitialized,
    AdobeAppOrientationConfigurationChanged,
    AdobeAssetEditProgressChanged,
    AdobeAssetHideMenu,
    AdobeAssetShowMenu,
    AdobeDataSourceReady,
    AdobeUxTabDataSourceChanged,
    AdobeUploadSessionsActive,
    AdobeNoUploadSessions,
    AdobeCCFilesRefreshNotificationCount,
    AdobeCCFilesNotificationRefreshInvitation,
    AdobeCCFilesNotificationRefreshActivity,
    AdobeCCFilesNotificationRefreshCommentCount,
    AdobeCCFilesNotificationRefreshComment,
    AdobeCCFilesCollaborationChangeTitleToCollaborator,
    AdobeCCFilesCollaborationChangeTitleToTargetAsset,
    AdobeCloudManagerCloudsUpdatedNotification,
    AdobeCloudManagerDefaultCloudUpdatedNotification,
    /**
     * Each service disconnection has its own key, so an observer listening for one service hears
     * nothing when a different service disconnects.
     */
    AdobeEntitlementServiceDisconnectedNotification,
    AdobeEntilementUserProfileDataFetchNotification,
    AdobeImageServiceDisconnectedNotification,
    AdobePhotoServiceDisconnectedNotification,
    AdobeNotificationServiceDisconnectedNotification,
    AdobeNotificationManagerSwitchedToPublicCloudNotification,
    AdobeNotificationManagerSwitchedToPrivateCloudNotification,
    AdobeNotificationManagerNotificationSwitchChange,
    AdobeNotificationLibraryRoleChange,
    AdobeNotificationLibraryDeleted,
    /**
     * Declaration order sets each constant's ordinal, so appending new constants at the end keeps
     * the existing ordinals and compareTo results unchanged.
     */
    AdobeNotificationContinualActivityClosed

}
