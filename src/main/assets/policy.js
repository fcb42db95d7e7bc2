// PrivacyActivity calls these after the page has loaded; each fills every element of its class.
function fill(cls, v) { var e = document.getElementsByClassName(cls); for (var i = 0; i < e.length; i++) { e[i].textContent = v; } }
function show(cls, v) { fill(cls, v); var e = document.getElementsByClassName(cls); for (var i = 0; i < e.length; i++) { e[i].style.display = 'block'; } }
function setOSVersion(v) { fill('os-version', v); }
function setAppVersion(v) { fill('app-version', v); }
function setPhoneModel(v) { fill('phone-model', v); }
function setPhoneBrand(v) { fill('phone-brand', v); }
function setSDKVersion(v) { fill('sdk-version', v); }
function setCompany(v) { fill('company', v); }
function textModify(v) { fill('app-name', v); }
function setVipContent(v) { fill('vip-content', v); }
function setNotice(v) { show('notice', v); }
function setQQ(v) { show('qq', v); }
