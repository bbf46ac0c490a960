/*
 * Visual role of a button, ranked by how strongly it asks for a click: PRIMARY for the main
 * action, SECONDARY beside it, GHOST and INVERT as a normal and reversed pair for choices, and
 * FLOATING for features always present on a page.
 */
package xyz.be.new_core_ui.components.button

enum class ButtonType {
    /** 메인 버튼.사용자가 꼭 클릭하길 원하는 버튼으로서, 정보를 입력하고 완료 버튼을 눌러야 할 때, 장바구니에 상품을 담아야 할 때 등. */
    PRIMARY,

    /** 보조 버튼. 동등한 중요도를 가지는 여러 버튼Set에서 Primary를 보조하는 버튼. (다음 단계를 진행하는 것보다 현재 단계를 유지하는 것을 권장하는 상황에서 사용한다.) */
    SECONDARY,

    /** 선택 가능한 선택지에 대한 기본 형태의 버튼. 텍스트 Label 전용 버튼이나, Icon과 텍스트 버튼 형태로 사용된다. */
    GHOST,

    /** 선택 가능한 선택지에 대한 reverse 형태의 버튼. 텍스트 Label 전용 버튼이나, Icon과 텍스트 버튼 형태로 사용된다. */
    INVERT,

    /** 페이지 특정 기능을 수행하기 위해 항상 존재하는 기능을 담당하는 버튼 (뉴스레터수신, 카트 이동, 라벨링 추가) */
    FLOATING
}
