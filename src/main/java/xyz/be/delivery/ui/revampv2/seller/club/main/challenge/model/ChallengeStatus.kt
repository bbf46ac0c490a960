/*
 * Lifecycle of a challenge, ordered from not yet accepted to finished and rewarded.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.challenge.model

enum class ChallengeStatus {
    //Chưa nhận nhiệm vụ
    NOT_ACCEPT,

    //Đã nhận nhiệm vụ
    IN_PROGRESS,

    //Nhiệm vụ đang mở quà
    CLAIM,

    //Đã hoàn thành và nhận quà
    DONE_AND_CLAIMED
}
