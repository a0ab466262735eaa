package com.david.haru.clipboardaction.models

class TodoNote(var todoTitle: String, var name: String, var todos: ArrayList<String>) :
    Note(todoTitle, name) {
    override var text = "$todoTitle<b><u>$name</u>:</b><br/>${todos.joinToString("<br/>")}"
}
